#!/bin/bash
# Unpacks the AARs that libs/ copied: their res/ goes to aapt, which writes R for the app and for each
# library package, and the resource table (target/resources.ap_) that Robolectric loads.
set -e
t=target; rm -rf $t/src-built $t/aar-x $t/generated-sources/aapt; mkdir -p $t/aar-x $t/generated-sources/aapt $t/classes $t/test-classes/com/android/tools
S=(); P=()
for f in libs/target/aar/*.aar; do
  d=$t/aar-x/$(basename $f .aar); mkdir -p $d; (cd $d && jar xf ../../../$f)
  [ -d $d/res ] && S+=(-S $d/res) && grep -rl '<id name' $d/res/values* 2>/dev/null | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
  P+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/aapt -F $t/resources.ap_ \
  -A src/main/assets --extra-packages $(IFS=:; echo "${P[*]}"):com.jaldatra.toolkits.feature_clean:io.velridor.library:com.priletec.ads
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.thunder.faster.clean
P
