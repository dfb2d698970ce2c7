#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar/{main,test}, puts their classes on the class path and makes R with aapt.
# Usage: tools/android-res.sh APP_MANIFEST FRAMEWORK_RES_APK
set -eu
manifest=$1 framework=$2
for kind in main test; do
  out=target/classes; [ $kind = test ] && out=target/test-aar-classes
  mkdir -p $out
  for aar in target/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    # test-only AARs are those that the main class path lacks
    [ $kind = test ] && [ -e "target/aar/main/$(basename "$aar")" ] && continue
    d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d $out -x 'META-INF/*' || [ $? = 11 ]; fi
    done
  done
done
res='' pkgs=''
for d in target/aar/main/*/; do
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs="$pkgs:$p"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" -S src/main/res $res \
  -A src/main/assets --extra-packages "${pkgs#:}" -J target/generated-sources/r -F target/resources.ap_
