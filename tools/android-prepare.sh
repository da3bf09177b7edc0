#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths and makes
# R.java and resources.ap_ with aapt. Argument: the build directory (target/).
set -euo pipefail
out=${1:-target}
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

# build-classpath writes one ':'-joined line without a trailing newline
list() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
rm -rf "$out/aars"
res_args=()
packages=()
n=0
while IFS= read -r aar; do
    n=$((n + 1))
    dir="$out/aars/$n"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # an umbrella AAR (support-v4) has an empty classes.jar: unzip exits 11 on it
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$out/classes" || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done < <(list "$out/aars-main.txt")

# AARs that only the tests bring (androidx.test:monitor and the like)
while IFS= read -r aar; do
    grep -qxF "$aar" <(list "$out/aars-main.txt") && continue
    tmp="$out/aars/test-$(basename "$aar" .aar)"
    mkdir -p "$tmp"
    unzip -q -o "$aar" classes.jar -d "$tmp" 2>/dev/null || continue
    unzip -q -o "$tmp/classes.jar" -d "$out/test-classes" || [ $? -eq 11 ]
done < <(list "$out/aars-test.txt")

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" \
    -J "$out/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$out/resources.ap_"
