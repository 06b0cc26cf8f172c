#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, merges their classes
# into target/classes (test-only ones into target/test-classes), and makes R and the resources APK
# with Debian's aapt. See shared BUILD-NOTES.
set -euo pipefail
cd "$(dirname "$0")"
t=${1:-target}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar/x
res=()
pkgs=()
for scope in main test; do
    [ "$scope" = main ] && out=$t/classes || out=$t/test-classes
    for aar in $t/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        d=$t/aar/x/$(basename "$aar" .aar)
        if [ ! -d "$d" ]; then
            mkdir -p "$d"
            unzip -q -o "$aar" -d "$d"
            for jar in "$d"/classes.jar "$d"/libs/*.jar; do
                [ -e "$jar" ] && unzip -qq -o "$jar" -d "$out"
            done
            # aapt 1 does not take <id name="x"/> in values
            [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' \
                -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
        fi
        if [ "$scope" = main ] && [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    "${assets[@]}" -I $fw -J $t/generated-sources/r --extra-packages "$extra" -F $t/easyhome.apk
