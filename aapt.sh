#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources) with the target folder as $1.
# Maven puts no AAR on a class path, so each AAR that copy-dependencies left in target/aars is
# unpacked and its classes go into target/classes. aapt then makes R for the app and for every
# library with resources, and a resources apk (manifest, resources, assets) that Robolectric
# finds through com/android/tools/test_config.properties on the test class path.
set -euo pipefail
target=$1
main=$(cd "$(dirname "$0")" && pwd)/src/main
res=(-S "$main/res")
packages=()
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${res[@]}" -A "$main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=com.brabevel.borderlightlwp
PROPERTIES
