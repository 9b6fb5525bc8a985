#!/usr/bin/env bash
# Makes src/main/assets/dictionary.db from scripts/data/dictionary.json with scripts/MakeDatabase.java.
# It needs the app's AES256Cipher and Contants compiled (CLASSES, default target/classes, after `mvn -q compile`),
# the android-all jar (ANDROID_ALL) for org.json and android.util.Base64, and sqlite-jdbc (SQLITE_JDBC) to write it.
set -euo pipefail
cd "$(dirname "$0")/.."
CLASSES=${CLASSES:-target/classes}
ANDROID_ALL=${ANDROID_ALL:-$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar}
SQLITE_JDBC=${SQLITE_JDBC:-$HOME/.m2/repository/org/xerial/sqlite-jdbc/3.54.1.0/sqlite-jdbc-3.54.1.0.jar}
[ -f "$SQLITE_JDBC" ] || mvn -q dependency:get -Dartifact=org.xerial:sqlite-jdbc:3.54.1.0
DB=src/main/assets/dictionary.db
mkdir -p src/main/assets
rm -f "$DB"
java -cp "$CLASSES:$ANDROID_ALL:$SQLITE_JDBC" scripts/MakeDatabase.java scripts/data/dictionary.json "$DB"
echo "wrote $DB"
