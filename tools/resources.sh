#!/bin/sh
# Links the app's and the AARs' resources with Debian's aapt into R.java and a resource APK, and
# puts each AAR's classes on the class path (Maven leaves AAR classes off it).
set -e
cd "$(dirname "$0")/.."
out=target
rm -rf $out/aar-x $out/generated-sources/r
mkdir -p $out/aar-x $out/generated-sources/r $out/classes $out/test-classes
libres=""
packages=""
for aar in $out/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar-x/$name
  unzip -qo "$aar" -d "$dir"
  # Test-only libraries (Robolectric's) go on the test class path alone.
  case "$name" in monitor-*|espresso-*) classes=$out/test-classes ;; *) classes=$out/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  if [ -d "$dir/res" ]; then
    # This aapt reads <item type="id" name="x"/> only.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
    libres="$libres -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $libres \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages "${packages#:}"
