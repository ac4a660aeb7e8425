#!/usr/bin/env bash
# Unpacks each AAR into target/aars/<group.artifact>, merges its classes.jar (and libs/*.jar) into this
# module's classes, and rewrites <id name="x"/> in values.xml, which Debian's aapt rejects.
set -euo pipefail
target=$1
rm -rf "$target/aars"; mkdir -p "$target/aars" "$target/classes"
for f in "$target"/aar-files/*.aar; do
  d=$target/aars/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$target/classes" -x 'META-INF/*'
  done
  v=$d/res/values/values.xml
  [ -f "$v" ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$v"
done
true
