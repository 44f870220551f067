#!/usr/bin/env bash
# Unpacks each AAR copied to $1/aar: classes.jar and libs/*.jar into $1/classes, res/ and the
# manifest into $1/unpacked/<name>; rewrites the aapt2-only forms that Debian's aapt v1 rejects.
set -euo pipefail
t=$1; mkdir -p "$t/classes" "$t/unpacked"
for aar in "$t"/aar/*.aar; do
  n=$(basename "$aar" .aar); d="$t/unpacked/$n"
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$t/classes" && jar xf "$j"); done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' \
      -e 's#"@id/#"@+id/#g'
  fi
  touch "$d/.done"
done
rm -rf "$t/classes/META-INF"
