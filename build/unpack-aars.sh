#!/usr/bin/env bash
# Unpacks the classes.jar of each AAR in $1 into the class folder $2, so that javac and the tests see
# the Android support library classes (Maven puts no AAR on a class path).
set -euo pipefail
mkdir -p "$2"
stamp="$2/.aars-unpacked"
[ -f "$stamp" ] && [ -z "$(find "$1" -name '*.aar' -newer "$stamp")" ] && exit 0
tmp=$(mktemp -d)
for aar in "$1"/*.aar; do
  unzip -qo "$aar" classes.jar -d "$tmp" 2>/dev/null || continue
  unzip -qo "$tmp/classes.jar" -d "$tmp/x"
  rm -rf "$tmp/x/META-INF"; cp -r "$tmp/x/." "$2"; rm -rf "$tmp/x"
  rm -f "$tmp/classes.jar"
done
rm -rf "$tmp"
touch "$stamp"
