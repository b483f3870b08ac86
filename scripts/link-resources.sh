#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build dir>/aar, puts their classes on the class path
# (<build dir>/classes), links the app's res/ with theirs through Debian's aapt and writes the R
# classes and the file that tells Robolectric where the linked resources are.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$top/target}
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
cd "$out"
for f in aar/*.aar; do
  d=aar/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  fi
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  # aapt v1 does not know the <id name="x"/> tag.
  if [ -f "$d/res/values/values.xml" ]; then
    sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$d/res/values/values.xml"
  fi
done
pkgs=$(for m in aar/*/AndroidManifest.xml; do if [ -d "$(dirname "$m")/res" ]; then
  sed -n 's/.*package="\([a-zA-Z0-9._]*\)".*/\1/p' "$m" | head -1; fi; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" $(for d in aar/*/res; do echo -S "$d"; done) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs:app.sysinfo" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=softwareupdate.appupdate.moonlight
PROPS
