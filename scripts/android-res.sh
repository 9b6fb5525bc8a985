#!/usr/bin/env bash
# Called by exec-maven-plugin in the generate-sources phase (see pom.xml).
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aars/{main,test}/*.aar into a
#     folder of the same name (Maven's own unpack goals fail on AARs: "No such archiver: 'aar'");
#  2. compiles src/main/res together with the res/ folders of the main AARs with Debian's aapt,
#     generating R.java for the app package and for every library package (--extra-packages) into
#     target/generated-sources/r, and the binary resource apk target/resources.ap_ (resources.arsc,
#     compiled XML, AndroidManifest.xml and src/main/assets) that Robolectric loads.
# Both steps are skipped when their inputs are older than their outputs.
#
# usage: android-res.sh <project basedir> <build dir>      (ANDROID_RES_TRACE=1 prints the aapt command)
set -euo pipefail
export LC_ALL=C

BASE=$1
OUT=$2
AARS=$OUT/aars
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. unpack the AARs (unzip if present, else jar from the JDK)
for aar in "$AARS"/main/*.aar "$AARS"/test/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  [ "$dir/.unpacked" -nt "$aar" ] && continue
  rm -rf "$dir"
  mkdir -p "$dir"
  if command -v unzip >/dev/null; then
    unzip -q -o "$aar" -d "$dir"
  else
    abs=$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")
    (cd "$dir" && jar xf "$abs")
  fi
  touch "$dir/.unpacked"
done

# 2. aapt, unless nothing changed since the last run
inputs=("$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/res" "$0")
[ -d "$BASE/src/main/assets" ] && inputs+=("$BASE/src/main/assets")
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "${inputs[@]}" "$AARS"/main/*/.unpacked -newer "$APK" -print -quit)" ]; then
  exit 0
fi

res_args=(-S "$BASE/src/main/res")      # the app's own resources first: the first match wins
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=()
for dir in "$AARS"/main/*/; do
  dir=${dir%/}
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  has_res=no
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
    has_res=yes
  fi
  if [ -d "$dir/assets" ] && [ -n "$(find "$dir/assets" -type f -print -quit)" ]; then
    asset_args+=(-A "$dir/assets")
  fi
  # a library needs its own R class (same ids as the app's R) when it has or uses resources
  if [ -n "$pkg" ] && { [ $has_res = yes ] || [ -s "$dir/R.txt" ]; }; then
    pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN" "$APK"
mkdir -p "$GEN"
[ -n "${ANDROID_RES_TRACE:-}" ] && set -x
aapt package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$APK"
