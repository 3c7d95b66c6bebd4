#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) from the project directory.
# Unpacks the AARs listed in target/aars.txt, puts their classes into target/classes, compiles
# app + AAR resources with aapt v1 into target/resources.ap_ and R.java files, and points
# Robolectric at them. AARs of test scope (androidx.test:monitor, ...) go to target/test-classes.
set -euo pipefail
T=target AAR=target/aar GEN=target/generated-sources/r
rm -rf "$AAR" "$GEN"; mkdir -p "$AAR" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d="$AAR/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  # an R class for every AAR with resource symbols: its code reads them through its own R class
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -om1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"); fi
done
# AARs are built by aapt2; rewrite the three constructs aapt v1 rejects:
#  <id name=..>                  -> <item type="id" name=..>  (lifecycle, savedstate, ...)
#  <attr format=.. name="android:x"> in a styleable -> no format (constraintlayout: "already defined")
#  "@id/x" forward references in layouts -> "@+id/x"  (material)
find "$AAR" -path '*/res/*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' {} +
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
# Test-only AARs: classes only.
for aar in $(tr ':' ' ' < "$T/test-aars.txt"); do
  unzip -p "$aar" classes.jar > "$T/tmp-classes.jar" && unzip -qo "$T/tmp-classes.jar" -d "$T/test-classes"
done
rm -f "$T/tmp-classes.jar"
# Robolectric's build-system API (binary resources): read from the test class path.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.obrerix.joytrip
PROPS
