#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes where javac and the
# tests see them, makes R and the resource package with Debian's aapt, and writes Robolectric's
# test_config.properties. Argument: the build directory (target/).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
aars=$target/aar
classes=$target/classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$gen" "$target/test-config/com/android/tools"

# AARs (copied by Maven in repository layout, so equal file names stay apart): each unpacked beside
# itself, then its classes.jar and libs/*.jar into target/classes
stamp=$target/aar.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$aars" -newer "$stamp" -name '*.aar' | head -1)" ]; then
  find "$aars" -name '*.aar' | while read -r aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    find "$dir" -name '*.jar' | while read -r jar; do
      unzip -qo "$jar" -d "$classes"
    done
  done
  touch "$stamp"
fi

# the AARs' resource folders and packages
res_args=()
packages=(com.garmetor.wristband com.garmetor.wristband.app.compat cn.lorrovel.basic cn.lorrovel.dialog
          com.realsil.sdk.support com.realsil.ota)
while read -r manifest; do
  dir=$(dirname "$manifest")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done < <(find "$aars" -name AndroidManifest.xml | sort)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --custom-package cn.lorrovel.htwatch --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cn.lorrovel.htwatch
PROPS
