#!/usr/bin/env bash
# Links src/main/res with the res/ of every unpacked AAR in one aapt call (Debian's aapt against its
# framework-res.apk), writes R for the app, each module package and each AAR package, R2 beside each
# module's R for ButterKnife, and the test_config.properties through which Robolectric finds them.
set -euo pipefail
root=$1; target=$2; aars=$3
gen=$target/generated-sources/r
modules=com.elledor.module_home:com.elledor.cloud.webtv.module_news:com.elledor.webtv.module_live:com.elledor.webtv.module_user:com.elledor.webtv.commonlib
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
res=(-S "$root/src/main/res"); pkgs=$modules
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs=$pkgs:$p
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F "$target/resources.ap_"
for m in ${modules//:/ }; do
  d=$gen/${m//.//}
  sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.elledor.webtv
PROPS
