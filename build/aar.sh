#!/bin/bash
# Unpacks the AARs that Maven copied to <build dir>/aar, puts their classes on the class path
# (<build dir>/classes) and links the app's and the AARs' resources with aapt into R.java
# (one R for the manifest package and one for each package the tree imports R from) and resources.ap_.
set -e
T=${1:-target}
case "$T" in /*) ;; *) T=$PWD/$T ;; esac
mkdir -p $T/classes $T/aarx $T/generated-sources/r $T/test-classes/com/android/tools
pkgs="com.privevia.assemble:com.privevia.shell:com.selladex.shell:com.taltazo.permission"; resargs=""
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aarx/$n; rm -rf $d; mkdir -p $d
  (cd $d && jar xf $a)
  [ -f $d/classes.jar ] && (cd $T/classes && jar xf $d/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    resargs="$resargs -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resargs \
  $([ -d src/main/assets ] && echo "-A src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$pkgs" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.privevia.caller_show
P
