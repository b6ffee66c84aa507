#!/usr/bin/env bash
# Copies src/main/java into target/staged-src, leaving out each file named in src/build/not-compiling.txt
# (paths under src/main/java, one a line; # starts a comment), so kotlinc and javac compile only the rest.
# Usage: stage.sh <basedir> <builddir>
set -euo pipefail
base=$1; out=$2/staged-src
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base/src/build/not-compiling.txt" | { grep -v '^$' || true; } | while IFS= read -r f; do
  rm -f "$out/$f"
done
