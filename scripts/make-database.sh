#!/usr/bin/env bash
# Makes src/main/assets/dictionary.db from scripts/data/dictionary.json with scripts/MakeDatabase.java.
# It needs the app's AES256Cipher and Contants compiled (CLASSES, default target/classes, after `mvn -q compile`)
# and the android-all jar (ANDROID_ALL) for org.json and android.util.Base64.
set -euo pipefail
cd "$(dirname "$0")/.."
CLASSES=${CLASSES:-target/classes}
ANDROID_ALL=${ANDROID_ALL:-$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar}
DB=src/main/assets/dictionary.db
mkdir -p src/main/assets
rm -f "$DB"
java -cp "$CLASSES:$ANDROID_ALL" scripts/MakeDatabase.java scripts/data/dictionary.json | sqlite3 -bail "$DB"
echo "wrote $DB"
