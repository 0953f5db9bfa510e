#!/usr/bin/env bash
# Run by the build before compile: puts the classes of the unpacked AARs on the class path (target/classes),
# makes R and target/resources.ap_ with Debian's aapt, and the throwaway TLS keystore of the stub server.
set -euo pipefail
target="$1"; base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
mkdir -p "$target/classes" "$target/generated-sources/r"
for lib in "$aars"/*.aar "$aars"/*.apklib; do
  dir="${lib%.*}"; [ "${lib##*.}" = apklib ] && dir="$aars/viewpagerindicator"
  [ -d "$dir" ] && continue
  unzip -qo "$lib" -d "$dir"
  # the apklib's IcsLinearLayout narrows a method that Android's LinearLayout has made protected since
  find "$dir" -name IcsLinearLayout.java -exec sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' {} +
  [ ! -e "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$target/classes"
done
res=(-S "$base/src/main/res"); pkgs=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
# src/main/java holds the Manifest class that aapt would make from the permission the manifest declares
rm -f "$target/generated-sources/r/com/zenrelin/lebang/Manifest.java"
if [ ! -e "$target/stub.jks" ]; then
  san=$(grep -v '^#' "$base/stubs/hosts" | awk '{print "dns:" $2}' | paste -sd, -)
  keytool -genkeypair -keystore "$target/stub.jks" -storepass changeit -keypass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san" >/dev/null 2>&1
fi
