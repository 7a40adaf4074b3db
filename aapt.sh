#!/bin/bash
# Run by Maven before compiling; README says what it makes.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
for aar in $T/dependency/*.aar; do
    unzip -qo "$aar" classes.jar -d $T/aar && unzip -qo $T/aar/classes.jar -d $T/classes
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.melrito.bradz.msu_keyboard
PROPS
