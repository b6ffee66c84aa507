#!/usr/bin/env bash
# Runs aapt (v1, Debian package "aapt") over the app res + the res of every unpacked AAR.
# Usage: aapt.sh <basedir> <builddir>
set -euo pipefail
base=$1; build=$2
aars=$build/aars/main
gen=$build/generated-sources/r
mkdir -p "$gen"
args=(-S "$base/src/main/res")
pkgs=()
# every unpacked AAR with a non-empty res/ dir contributes resources and an R class for its package
while IFS= read -r res; do
  dir=$(dirname "$res")
  [ -n "$(ls -A "$res")" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  args+=(-S "$res")
  pkgs+=("$pkg")
done < <(find "$aars" -type d -name res -prune | sort)
# the helper libraries in src/main/java use the app's resources under their own R
pkgs+=(com.sylevel.library com.quarovia.library)
extra=$(IFS=:; echo "${pkgs[*]}")
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] || { echo "missing $fw: apt-get install aapt android-framework-res" >&2; exit 1; }
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$build/resources.ap_"
