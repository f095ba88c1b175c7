#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support-library AARs that
# target/aars holds, puts their classes on the class path and links the app's resources
# with theirs through Debian's aapt, which writes R.java and the package Robolectric reads.
set -euo pipefail
T=target
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=()
packages=""
for kind in main test; do
    dest="$T/classes"
    [ "$kind" = test ] && dest="$T/test-classes"
    for aar in "$T"/aars/"$kind"/*.aar; do
        [ -f "$aar" ] || continue
        dir="$T/aar/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
        done
        if [ "$kind" = main ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            packages+="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2):"
        fi
    done
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    --extra-packages "$packages" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
