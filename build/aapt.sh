#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and makes R and the resources apk with aapt.
# Run by Maven (generate-sources) from the project's root.
set -euo pipefail
shopt -s nullglob
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r"
# unzip exits 11 when a jar holds nothing but META-INF
unjar() { unzip -qo "$1" -d "$2" -x 'META-INF/*' > /dev/null 2>&1 || [ $? = 11 ]; }
res_args=()
packages=()
for aar in "$T"/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    unjar "$dir/classes.jar" "$T/classes"
    for jar in "$dir"/libs/*.jar; do unjar "$jar" "$T/classes"; done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# AARs that only the tests need (e.g. androidx.test:monitor for Robolectric)
for aar in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] && continue
    dir="$T/aar/test-$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    unjar "$dir/classes.jar" "$T/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
