#!/usr/bin/env bash
# Android step of the Maven build, run by maven-antrun-plugin in generate-sources (cwd = ${basedir}).
# Needs: apt-get install -y aapt android-framework-res unzip python3
# Env (set in the pom): MAIN_AARS, TEST_AARS = space-separated .aar paths (compile+runtime / test scope),
#   R_PACKAGES = extra packages that need an R class, OUT = ${project.build.directory}.
# Does: AAR classes -> target/classes (test AARs -> target/test-classes); aapt -> R.java + resources.ap_
#   (types 0x01/0x04 of 0x7f swapped after aapt: anim = 0x7f01...., attr = 0x7f04...., as the code's numbers say);
#   small R classes for R_PACKAGES and every AAR package; Robolectric's test_config.properties.
set -euo pipefail
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # API 29 (aapt cannot read android-all)
SRC=$OUT/src                                                   # compile source root (pom <sync>s into it)
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
rm -rf "$OUT/aar" "$OUT/aar-test"
mkdir -p "$OUT/aar" "$OUT/aar-test" "$OUT/classes" "$OUT/test-classes" "$OUT/assets" "$SRC"

# 1. Unpack AARs; their classes go where javac, kotlinc and surefire already look
res_args=() ; aar_pkgs=()
for aar in $MAIN_AARS; do
  d=$OUT/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$OUT/classes"; fi
  done
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
  aar_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
done
for aar in $TEST_AARS; do
  d=$OUT/aar-test/$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar -d "$d"
  unzip -qo "$d/classes.jar" -d "$OUT/test-classes"
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$OUT/assets/"; fi

# 2. Make aapt2-era AAR resources acceptable to aapt (v1) and to the API 29 framework
known=$(aapt dump resources "$FRAMEWORK" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p')
rm -rf "$OUT"/aar/*/res/*-v3[0-9]*        # qualifiers above API 29 need newer framework resources
values=$(find "$OUT/aar" -path '*/res/values*' -name '*.xml')
others=$(find "$OUT/aar" -path '*/res/*' -name '*.xml' -not -path '*/res/values*')
if [ -n "$others" ]; then sed -i 's#"@id/#"@+id/#g' $others; fi     # forward @id refs: aapt2 only
if [ -n "$values" ]; then
  # <id name=x/> form; format= on android: attrs; dimens given as fractions
  sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /name="android:/ s# format="[^"]*"##g
    s#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' $values
  # <macro name="m">v</macro> (material 1.7+): replace @macro/m by v, drop the definitions
  sed -n -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1(["<])|\2\\1|g#p' $values > "$OUT/macros.sed"
  if [ -s "$OUT/macros.sed" ]; then
    find "$OUT/aar" -path '*/res/*' -name '*.xml' -exec sed -i -E -f "$OUT/macros.sed" {} +
    sed -i '/<macro name=/d' $values
  fi
  # android: attrs newer than API 29 in styleables (core's android:lStar): declare a local attr
  # android_X instead, which keeps the R.styleable.*_android_X field names the AAR bytecode uses
  for a in $(grep -hoE 'name="android:[A-Za-z0-9_]+"' $values | sed 's/name="android:\(.*\)"/\1/' | sort -u); do
    if grep -qx "$a" <<<"$known"; then continue; fi
    echo "android-res.sh: android:$a is not in the API 29 framework; declared locally as android_$a"
    sed -i -E "s#<attr name=\"android:$a\"\s*/>#<attr name=\"android_$a\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>#g" $values
  done
fi
if [ -n "$others" ]; then                  # android: attributes newer than API 29 in layouts etc.: drop
  for a in $(grep -hoE ' android:[A-Za-z0-9_]+=' $others | sed 's/ android:\(.*\)=/\1/' | sort -u); do
    if grep -qx "$a" <<<"$known"; then continue; fi
    echo "android-res.sh: dropping attribute android:$a (not in the API 29 framework)"
    sed -i -E "s# android:$a=\"[^\"]*\"##g" $others
  done
fi

# 3. R.java of the app package + resources.ap_ (compiled resources, read by Robolectric)
find "$SRC" -name R.java -delete
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A "$OUT/assets" -I "$FRAMEWORK" -J "$SRC" -F "$OUT/resources.ap_"
APP_R=$SRC/${APP_PACKAGE//.//}/R.java
# aapt (v1) always gives attr the first type; the app pins anim at 0x04 and attr at 0x01 (<public>),
# and swapping the two type ids in resources.ap_ and R.java gives the numbers the code uses
python3 build/swap-res-types.py "$OUT/resources.ap_" "$APP_R"

# 4. R of the other packages: nested classes extend the app R's nested classes, so R.id.x etc. resolve
#    by inheritance (javac, kotlinc, and the JVM field lookup of AAR bytecode). One full R.java only.
sed -i 's/public static final class /public static class /' "$APP_R"
types=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$APP_R")
for p in ${R_PACKAGES:-} "${aar_pkgs[@]}"; do
  if [ "$p" = "$APP_PACKAGE" ]; then continue; fi
  f=$SRC/${p//.//}/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PACKAGE.R.$t {}"; done
    echo "}"; } > "$f"
done

# 5. Robolectric (binary resources mode) reads this from the test class path
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(realpath "$OUT/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath "$OUT/assets")
android_custom_package=$APP_PACKAGE
EOF
