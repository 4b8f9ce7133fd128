#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar(-test) and links the app's resources with
# Debian's aapt, which writes R (the app's and each library's) into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-aar-classes $T/generated-sources/r
unpack() { # aar, classes dir
  local d=$T/aar-unpacked/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    # aapt 1 refuses <id name=".."/> in values: rewrite it as an item
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi # 11: nothing to leave out
    # Kotlin finds a library's top-level functions (viewModelScope, lifecycleScope) through its module file
    if [ -f "$j" ]; then unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
  done
}
RES=(); PKGS=()
for a in $T/aar/*.aar; do
  unpack "$a" $T/classes
  d=$T/aar-unpacked/$(basename "$a" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in $T/aar-test/*.aar; do unpack "$a" $T/test-aar-classes; done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
# Debian's framework-res is Android 10, whose foregroundServiceType lacks microphone (API 30): aapt gets the manifest
# without it (Robolectric reads src/main/AndroidManifest.xml itself).
mkdir -p $T/aapt && sed 's/ android:foregroundServiceType="microphone"//' src/main/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/aapt/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/res.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
