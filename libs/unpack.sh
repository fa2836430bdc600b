#!/usr/bin/env bash
# Unpacks the libraries that maven-dependency-plugin copied into $1/deps:
# - every class (plain jars, each AAR's classes.jar and libs/*.jar) into $1/classes;
# - each AAR's res/ into $1/aar-res/<name>, with the edits Debian's (API 29) aapt needs;
# - the package of each AAR that has resources into $1/aar-packages.txt (its R is generated).
set -euo pipefail
target=$1
classes=$target/classes
res=$target/aar-res
work=$target/aar-unpacked
rm -rf "$res" "$work"
mkdir -p "$classes" "$res" "$work"
: > "$target/aar-packages.txt"
for file in "$target"/deps/*; do
  name=$(basename "$file")
  case "$name" in
    *.jar) unzip -qo "$file" -d "$classes" ;;
    *.aar)
      dir=$work/${name%.aar}
      unzip -qo "$file" -d "$dir"
      if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
      for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
      done
      if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
        cp -r "$dir/res" "$res/${name%.aar}"
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1 >> "$target/aar-packages.txt"
      fi
      ;;
  esac
done
# <id name="x"/> in values, format on android: attrs in declare-styleable, and forward
# references written as "@id/" in layouts are refused by that aapt.
find "$res" -path '*/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
find "$res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
