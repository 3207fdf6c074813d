#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <build dir>/aars (classes onto the class path, res/ for aapt),
# runs aapt over the app's and the libraries' resources to make R and the resource APK, and writes
# the test config that tells Robolectric where the manifest and that APK are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$base/target}
x=$out/aar-x
rm -rf "$x" "$out/generated-sources/r"
mkdir -p "$x" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=() pkgs=()
for aar in "$out"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$x/$name"
  dest=$out/test-classes
  if [ -f "$out/aars/main/$name.aar" ]; then
    dest=$out/classes
    if [ -d "$x/$name/res" ] && [ -n "$(ls -A "$x/$name/res")" ]; then
      res+=(-S "$x/$name/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/$name/AndroidManifest.xml" | head -1)")
    fi
  fi
  for jar in "$x/$name"/classes.jar "$x/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/app.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=com.lanrilio.www
PROPS
rm -rf "$out/aars"
