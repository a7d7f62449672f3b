#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root. Unpacks each AAR that Maven copied to
# target/aar: its classes go to target/classes, its resources and package to Debian's aapt, which
# makes the R classes and target/resources.apk that Robolectric reads through test_config.properties.
set -e
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for a in "$t"/aar/*.aar; do
    d=$t/aar-x/$(basename "$a" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$a")
    [ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ]; then
        # Debian's aapt reads <item type="id"/> where some AARs write <id/>.
        grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name="\([^"]*\)"/<item type="id" name="\1"/g'
        res+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.garrero.play_cave
END
