#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks each AAR copied to target/aar, puts its classes on the class path
# (target/classes; the test-only androidx.test:monitor into target/test-classes) and links the
# app's resources with every AAR's through Debian's aapt: R classes for the app and each library
# into target/generated-sources/r, the resource table that Robolectric loads into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res)
pkgs=()
for f in target/aar/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  out=target/classes
  case "$(basename "$d")" in monitor-*) out=target/test-classes ;; esac
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unzipped" ]; then
    mkdir -p "$out" && unzip -qqo "$d/classes.jar" -d "$out" -x 'META-INF/*' && touch "$d/.unzipped"
  fi
  [ "$out" = target/classes ] || continue
  if [ -d "$d/res" ]; then
    # This aapt takes no <id name=".."/> tags: write them as <item type="id">.
    find "$d/res" -name 'values*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
