#!/bin/bash
# Builds the Android side that Maven cannot: unpacks the AAR libraries' classes,
# compiles and links all resources with Debian's aapt2 into target/resources.ap_,
# generates R, and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=$(realpath -m --relative-to=. "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/flat $T/generated-sources/aapt
mkdir -p $T/aar $T/flat $T/classes $T/test-classes $T/generated-sources/aapt
R_ARGS=()
PACKAGES=()
unpack() { # aar, classes dir
  local name; name=$(basename "$1" .aar)
  local dir=$T/aar/$name
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o $T/flat/$name.zip
    R_ARGS+=(-R $T/flat/$name.zip)
  fi
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in $T/aars/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/test-aars/*.aar; do
  if [ ! -f $T/aars/$(basename "$aar") ]; then
    rm -rf $T/aar/test; unzip -qo "$aar" -d $T/aar/test
    for jar in $T/aar/test/classes.jar $T/aar/test/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/test-classes; fi
    done
  fi
done
for res in stubs/res src/main/res; do
  name=$(echo $res | tr / _)
  aapt2 compile --dir $res -o $T/flat/$name.zip
  R_ARGS+=(-R $T/flat/$name.zip)
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt2 link -o $T/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  -A src/main/assets --auto-add-overlay "${R_ARGS[@]}" \
  --java $T/generated-sources/aapt --custom-package com.telbevia.vinshaba.beamlab \
  --extra-packages "$EXTRA"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T/resources.ap_)
android_custom_package=com.telbevia.vinshaba.beamlab
PROPS
