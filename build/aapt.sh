#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources).
#   aapt.sh BASEDIR TARGET AARS_FILE TEST_AARS_FILE PACKAGE FRAMEWORK_APK JETIFIER_CLASSPATH
# Unpacks the AARs that Maven resolved (classes into target/classes or target/test-classes),
# jetifies those built against the old support library, compiles src/main/res with the libraries'
# resources into target/resources.ap_, writes R.java for the app and each library, and tells
# Robolectric where the manifest and the compiled resources are.
set -euo pipefail

base=$1 target=$2 aars_file=$3 test_aars_file=$4 package=$5 framework=$6 jetifier_cp=${7:-}
aars_dir=$target/aars
gen=$target/generated-sources/r
mkdir -p "$aars_dir" "$gen" "$target/classes" "$target/test-classes"

res_args=()
extra_packages=()

unpack() { # aar classes_dir
    local aar=$1 classes=$2 name dir
    name=$(basename "$aar" .aar)
    dir=$aars_dir/$name
    if [ ! -f "$dir/.unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # built against the old support library (androidx itself keeps a few android/support names)
        touch "$dir.classes" && [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" > "$dir.classes"
        if ! grep -aqs 'androidx/' "$dir.classes" && { grep -aqs 'android/support/' "$dir.classes" \
            || grep -rqs 'android\.support\.' "$dir/res"; }; then
            java -cp "$jetifier_cp" "$base/build/Jetify.java" "$aar" "$dir.jetified.aar" >/dev/null 2>&1
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$dir.jetified.aar" -d "$dir"
        fi
        rm -f "$dir.classes"
        if [ -d "$dir/res" ]; then
            # aapt1 reads neither aapt2's <id> tags, redefined android: attr formats nor forward @id
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
                -e 's#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
        touch "$dir/.unpacked"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    rm -rf "$classes/META-INF"
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        extra_packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}

for aar in $(tr ':' ' ' < "$target/$aars_file"); do unpack "$aar" "$target/classes"; done
if [ -s "$target/$test_aars_file" ]; then
    for aar in $(tr ':' ' ' < "$target/$test_aars_file"); do unpack "$aar" "$target/test-classes"; done
fi

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${extra_packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --custom-package "$package" ${extra:+--extra-packages "$extra"} \
    -J "$gen" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$package
EOF
