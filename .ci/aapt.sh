#!/usr/bin/env bash
# 构建的一步 (pom.xml 的 antrun 调用): 解开 AAR, 类放进 class path, 资源交给 Debian 的 aapt;
# aapt 从 src/main/res 生成 R 和 Robolectric 读的资源包 resources.ap_。
set -e
base=$1; out=$2; fw=$3
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=(-S "$base/src/main/res"); pkgs=()
for kind in main test; do
  for aar in "$out"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    dest=classes; [ $kind = test ] && dest=test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/$dest"
    if [ $kind = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages $extra} -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" -I "$fw" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.eltavia
PROPS
