#!/usr/bin/env bash
# Maven's generate-sources step: puts the AAR dependencies (copied to target/aars) to work. Each
# one's classes go into target/classes; their resources and the app's are linked by Debian's aapt2
# into target/app.ap_ with R.java for the app and each library; Robolectric finds both through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar" "$T/res"
mkdir -p "$T/classes" "$T/res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
link=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/res/$name.zip"
        link+=(-R "$T/res/$name.zip" --extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt2 compile --dir src/main/res -o "$T/res/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    "${link[@]}" -R "$T/res/app.zip" --auto-add-overlay --java "$T/generated-sources/r" -o "$T/app.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.torlerex\n' \
    "$T/app.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
