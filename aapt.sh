#!/usr/bin/env bash
# Compiles the app's and the AARs' resources with Debian's aapt: R classes for the app and each library
# package, and the resource apk that Robolectric loads (named in test_config.properties).
set -euo pipefail
build=$1
root=$(cd "$(dirname "$0")" && pwd)
aar=$2
gen=$build/generated-sources/r
mkdir -p "$gen" "$build/robolectric-config/com/android/tools"
res=() packages=()
for dir in "$aar"/*/; do
    [ -d "$dir/res" ] || continue
    # aapt does not know the <id name="x"/> shorthand that newer AARs use.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.cardview's R is part of the app's own sources.
    [ "$package" = androidx.cardview ] || packages+=("$package")
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$build/resources.ap_"
cat > "$build/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.zenreren.wisecampus
PROPS
