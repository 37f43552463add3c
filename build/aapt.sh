#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res into the link) and links the app's
# resources with Debian's aapt, writing R for the app and for every package that the code takes R from.
set -e
t=target; rm -rf $t/aar-x; mkdir -p $t/aar-x $t/classes $t/generated-sources/r
res=(-S src/main/res); pk=(com.brironia com.android.store com.synovan com.android.launcher3)
for a in $t/aar/*.aar; do n=$(basename $a .aar); mkdir -p $t/aar-x/$n; unzip -qo $a -d $t/aar-x/$n
  [ -f $t/aar-x/$n/classes.jar ] && unzip -qo $t/aar-x/$n/classes.jar -d $t/classes -x 'META-INF/*'
  [ -d $t/aar-x/$n/res ] && [ -n "$(ls $t/aar-x/$n/res)" ] && res+=(-S $t/aar-x/$n/res) && pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar-x/$n/AndroidManifest.xml))
done
extra=$(IFS=:; echo "${pk[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages $extra -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.rennetec.lite\n' "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
