#!/bin/sh
# Puts the AARs' classes on the class path and makes R and the resource package with Debian's aapt.
# Called by maven-antrun-plugin (pom.xml) from the project's root.
set -e
T=target
U=$T/aar-unpacked
mkdir -p $U $T/classes $T/generated-sources/r
res=""
pkgs="com.zalvevo.www.vcomsinglecall:com.melnovel.melnovel:org.litepal:com.sinocare"
for f in $T/aar/*.aar $T/apklib/*.apklib; do
  [ -f "$f" ] || continue
  d=$U/$(basename "$f")
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # R1: aapt 1 wants <item type="id"> for ids in values
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    # R2: android: attributes inside declare-styleable carry no format
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#(<attr[^>]* name="android:[^"]*")[^>]* format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    # R3: forward references in layouts
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res="$res -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path
mkdir -p $T/test-classes
for f in $T/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$f")" ] && continue
  unzip -qo "$f" classes.jar -d $T/aar-test/tmp && unzip -qo $T/aar-test/tmp/classes.jar -d $T/test-classes
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$pkgs"
