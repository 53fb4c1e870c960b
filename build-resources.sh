#!/bin/bash
# Unpacks the support library AARs (classes onto the class path, res for aapt), then makes R and
# the resource apk (with the assets) with Debian's aapt.
# Arguments: basedir build-dir classes-dir test-classes-dir
set -e
base=$1 build=$2 classes=$3 testclasses=$4
mkdir -p "$classes" "$testclasses" "$build/generated-sources/aapt"
res=() packages=()
unpack() { # aar-dir classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$build/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qqo "$aar" classes.jar AndroidManifest.xml R.txt 'res/*' -d "$dir" 2>/dev/null || [ $? -eq 11 ]
    if [ -f "$dir/classes.jar" ]; then unzip -qqo "$dir/classes.jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
  done
}
unpack "$build/aars" "$classes"
unpack "$build/test-aars" "$testclasses"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$build/generated-sources/aapt" ${extra:+--extra-packages "$extra"} -F "$build/resources.ap_"
