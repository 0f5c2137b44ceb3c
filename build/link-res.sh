#!/usr/bin/env bash
# Unpacks the library AARs, puts their classes on the class path and links the app's and the
# libraries' resources with aapt 1 into R classes and the resource package that Robolectric reads.
# Usage: link-res.sh <target dir> <framework-res.apk>
set -euo pipefail
T=$(realpath "$1"); FW=$2; top=$(pwd)
X=$T/aar-x
mkdir -p "$X" "$T/classes" "$T/src" "$T/test-classes/com/android/tools"

for aar in "$T"/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    # aapt 1 knows no API 31+ framework values: leave those folders out.
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
      -e 's#"@id/#"@+id/#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+)%</dimen>#<item name="\1" type="fraction">\2%</item>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#android:lStar=#app:android_lStar=#g' \
      -e 's#<item name="android:lStar">#<item name="android_lStar">#g'
    for f in $(grep -rhoE '<item name="[^"]*" type="fraction">' "$d/res" | sed -E 's/<item name="([^"]*)".*/\1/'); do
      grep -rl "@dimen/$f\b" "$d/res" | xargs -r sed -i "s#@dimen/$f\b#@fraction/$f#g"
    done
    # a colour state list that now names app:android_lStar needs the app namespace
    grep -rl 'app:android_lStar' "$d/res" | xargs -r sed -i -E '0,/xmlns:android=/s#xmlns:android="([^"]*)"#xmlns:android="\1" xmlns:app="http://schemas.android.com/apk/res-auto"#' || true
  fi
  touch "$d/.done"
done

res_args=(); pkgs=()
for d in "$X"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -I "$FW" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" --extra-packages "$extra" -J "$T/src" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.pellania.changebgofvideo
EOF
