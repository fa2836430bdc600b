#!/usr/bin/env bash
# Makes R (the app's package and each library package that has resources) and the resource
# package with Debian's aapt, and the test_config.properties with which Robolectric loads them.
# $1: this module's target directory; $2: the libs module's target directory.
set -euo pipefail
target=$1
libs=$2
top=$(cd "$(dirname "$0")/.." && pwd)
generated=$target/generated-sources/r
rm -rf "$generated"
mkdir -p "$generated" "$target/assets" "$target/generated-test-resources/com/android/tools"
libraryRes=()
for dir in "$libs"/aar-res/*; do libraryRes+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$top/src/main/res" "${libraryRes[@]}" \
  -J "$generated" \
  --extra-packages "$(paste -sd: "$libs/aar-packages.txt")" \
  -F "$target/resources.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.pellania.simplemusicplayer
PROPERTIES
