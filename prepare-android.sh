#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR
# to target/aars. Makes what javac and Robolectric need from them:
#   target/classes/                 <- the classes.jar (and libs/*.jar) of every AAR, unpacked
#   target/generated-sources/r/     <- R.java for the app and for every library package
#   target/resources.ap_            <- the compiled resources (Robolectric binary resource mode)
#   target/test-classes/com/android/tools/test_config.properties  <- tells Robolectric where they are
set -e
cd "$(dirname "$0")"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=""; PKGS=""
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -s "$d/R.txt" ]; then   # the library's code uses its own R class: have aapt make one
    PKGS="$PKGS:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
  # The androidx AARs that Play services 17 pull in repeat the support-28 resources with
  # clashing <attr> formats: compile only the support copies (androidx R classes are still made).
  case "$(basename "$f")" in
    androidx.*) ;;
    *) if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi ;;
  esac
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"
cat > $T/generated-sources/r/com/garbevik/hanhdv/ezcitizenapp/BuildConfig.java <<JAVA
package com.garbevik.hanhdv.ezcitizenapp;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.garbevik.hanhdv.ezcitizenapp";
}
JAVA
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
