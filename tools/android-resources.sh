#!/usr/bin/env bash
# Android library (AAR) handling and resource compilation for a plain Maven build.
#
# Input (made by maven-dependency-plugin:copy-dependencies in the initialize phase):
#   <build>/aar-files/*.aar        AARs of scopes compile + runtime
#   <build>/aar-test-files/*.aar   AARs of scope test (androidx.test:monitor, ...)
#
# Output:
#   <build>/aar/<name>/...                    every AAR unpacked (classes.jar, res/, AndroidManifest.xml, R.txt)
#   <build>/classes/                          classes.jar + libs/*.jar of every main AAR (on every class path)
#   <build>/test-classes/                     classes.jar + libs/*.jar of every test AAR
#   <build>/resources.apk                     binary resources + manifest + assets, read by Robolectric
#   <build>/generated-sources/r-app/...R.java the app's R (kotlinc and javac)
#   <build>/generated-sources/r-libs/...R.java one R per library that has resources (javac only)
#
# Usage: android-resources.sh <project basedir> <project build dir> <framework-res.apk>
set -euo pipefail

base=$1
build=$2
framework=$3

manifest="$base/src/main/AndroidManifest.xml"
app_res="$base/src/main/res"
assets="$base/src/main/assets"
aar_dir="$build/aar"
gen="$build/generated-sources/r-all"
r_app="$build/generated-sources/r-app"
r_libs="$build/generated-sources/r-libs"
apk="$build/resources.apk"

for tool in aapt unzip; do
  command -v "$tool" >/dev/null 2>&1 || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

# ---- 1. unpack AARs, put their classes on the class path -------------------------------------
rm -rf "$aar_dir"
mkdir -p "$aar_dir" "$build/classes" "$build/test-classes"

unpack_all() { # <dir of .aar files> <classes output dir>
  local from=$1 classes=$2 f name dest jar
  [ -d "$from" ] || return 0
  for f in "$from"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    dest="$aar_dir/$name"
    mkdir -p "$dest"
    unzip -q -o "$f" -d "$dest"
    for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}
unpack_all "$build/aar-files" "$build/classes"
unpack_all "$build/aar-test-files" "$build/test-classes"

# ---- 1a. drop library resource folders for API 30 and up ----------------------------------------
# They name framework resources that framework-res.apk (API 29) lacks, e.g. material 1.6.0's
# values-v31: @android:color/system_neutral1_1000. The unqualified folders stay, and are what
# Robolectric then uses at every SDK level.
for d in $(find "$aar_dir" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' | grep -E -- '-v(3[0-9]|[4-9][0-9])($|-)' | LC_ALL=C sort); do
  rm -rf "$d"; echo "[aapt] dropped ${d#$aar_dir/}"
done

# ---- 1b. make library values readable by aapt 1 (written for aapt2) ---------------------------
#  <id name="x"/>                        -> <item type="id" name="x"/>   (aapt 1: "Found tag id where item is expected")
#  <attr format=".." name="android:x"/>  -> <attr name="android:x"/>    (aapt 1: "Attribute android:x has already been defined")
for values in $(find "$aar_dir" -path '*/res/values*/*.xml' -type f | LC_ALL=C sort); do
  if grep -qE '<id name=|<attr [^>]*format="[^"]*"[^>]*name="android:|<attr [^>]*name="android:[^"]*"[^>]*format=' "$values"; then
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      "$values"
    echo "[aapt] normalized ${values#$aar_dir/}"
  fi
done
#  <dimen name="x">30%</dimen>          -> <item type="dimen" format="fraction" name="x">30%</item>
#                                           (aapt 1: "Fraction types not allowed")
for values in $(grep -rlE '<dimen name="[^"]*">[^<]*%</dimen>' "$aar_dir"/*/res/values* 2>/dev/null | LC_ALL=C sort); do
  sed -i -E 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' "$values"
  echo "[aapt] normalized ${values#$aar_dir/}"
done
#  android:x="@id/y" in layouts etc.     -> "@+id/y"  (aapt 1 rejects a forward reference to an id defined later)
for xml in $(grep -rlE '"@id/' --include='*.xml' "$aar_dir"/*/res 2>/dev/null | grep -v '/res/values' | LC_ALL=C sort); do
  sed -i -e 's#"@id/#"@+id/#g' "$xml"
  echo "[aapt] normalized ${xml#$aar_dir/}"
done

# ---- 2. aapt: app res first (leftmost -S wins), then each library's res as an overlay ---------
manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

app_pkg=$(manifest_package "$manifest")
[ -n "$app_pkg" ] || { echo "no package attribute in $manifest" >&2; exit 1; }

res_args=(-S "$app_res")
extra=()
for f in $(ls "$build/aar-files"/*.aar 2>/dev/null | LC_ALL=C sort); do
  lib="$aar_dir/$(basename "$f" .aar)"
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    res_args+=(-S "$lib/res")
  fi
  # A library with a non-empty R.txt has an R class that its own code reads at run time.
  if [ -s "$lib/R.txt" ]; then
    p=$(manifest_package "$lib/AndroidManifest.xml")
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then extra+=("$p"); fi
  fi
done
extra_pkgs=$(printf '%s\n' "${extra[@]}" | LC_ALL=C sort -u | paste -sd: -)

asset_args=()
[ -d "$assets" ] && asset_args=(-A "$assets")

rm -rf "$gen" "$r_app" "$r_libs"
mkdir -p "$gen" "$r_app" "$r_libs"

cmd=(aapt package -f -m
  --auto-add-overlay
  -M "$manifest"
  -I "$framework"
  "${res_args[@]}"
  "${asset_args[@]}"
  -J "$gen"
  -F "$apk")
[ -n "$extra_pkgs" ] && cmd+=(--extra-packages "$extra_pkgs")

echo "[aapt] ${cmd[*]}"
"${cmd[@]}"

# The app's R goes where kotlinc reads too; the libraries' R classes only to javac.
app_path=${app_pkg//.//}
mkdir -p "$r_app/$app_path"
mv "$gen/$app_path"/*.java "$r_app/$app_path/"
(cd "$gen" && find . -name '*.java' -exec cp --parents {} "$r_libs/" \;)
rm -rf "$gen"
echo "[aapt] app package $app_pkg; library R packages: ${extra_pkgs:-none}"
