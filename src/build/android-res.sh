#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
#
#   android-res.sh <basedir> <build dir> <aar list main> <aar list test>
#
# The two lists are written by maven-dependency-plugin:build-classpath (includeTypes=aar):
# the AARs of compile/runtime scope, and all AARs of test scope.
#
# Produces (all under <build dir>):
#   classes/                        classes.jar (+ libs/*.jar) of every main AAR, so javac and surefire see them
#   test-classes/                   classes of test-only AARs (androidx.test:monitor, espresso-idling-resource)
#   test-classes/com/android/tools/test_config.properties   what Robolectric's binary resource mode reads
#   generated-sources/aapt/         R.java for the app package and each library package
#   android/resources.ap_           compiled resources (resources.arsc + res/ + assets/ + binary manifest)
#
# Needs: aapt, android-framework-res (Debian packages), unzip, sed, awk.
set -euo pipefail

BASE=$(cd "$1" && pwd)
OUT=$2
AAR_MAIN_LIST=$3
AAR_TEST_LIST=$4
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res

WORK=$OUT/android
GEN=$OUT/generated-sources/aapt
rm -rf "$WORK" "$GEN"
mkdir -p "$WORK/aar" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: '$tool' not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }

read_list() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

# Unpack one AAR into $WORK/aar/<name>/ and its classes into $2.
explode() {
  local aar=$1 dest=$2 dir
  dir=$WORK/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  return 0
}

# Library resources are written for aapt2 and for compileSdk >= 31; make them acceptable to
# aapt v1 linking against Debian's framework-res.apk (API 29).
downgrade_res() {
  local res=$1
  # (1) configurations for API 30+ (-v31 uses android:lStar, @android:color/system_*): skipped by
  #     aapt itself (--max-res-version 29 below)
  # (2) <macro> (aapt2 only): inline every @macro/NAME, then delete the definitions.
  local macros=$WORK/macros.txt
  cat "$res"/values*/*.xml 2>/dev/null | sed -n 's|^ *<macro name="\([^"]*\)">\(.*\)</macro> *$|\1\t\2|p' > "$macros"
  if [ -s "$macros" ]; then
    grep -rl --include='*.xml' '@macro/\|<macro ' "$res" | while read -r f; do
      awk -F'\t' 'NR == FNR { m["@macro/" $1] = $2; next }
                  /^ *<macro name=".*<\/macro> *$/ { next }
                  { line = $0
                    while (match(line, /@macro\/[A-Za-z0-9_.]+/)) {
                      key = substr(line, RSTART, RLENGTH)
                      if (!(key in m)) { print "unknown " key > "/dev/stderr"; exit 1 }
                      line = substr(line, 1, RSTART - 1) m[key] substr(line, RSTART + RLENGTH)
                    }
                    print line }' "$macros" "$f" > "$f.tmp"
      mv "$f.tmp" "$f"
    done
  fi
  # (3) aapt v1 rejects forward references @id/x to an id created later by @+id/x: use @+id/ everywhere
  find "$res" -mindepth 2 -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i 's|"@id/|"@+id/|g'
  # (4) <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
  # (5) <dimen> holding a fraction (30%) is aapt2-only: write it as <item type="dimen" format="fraction">
  # (6) format="..." on android: attributes inside declare-styleable: aapt v1 takes that for a
  #     re-definition of the framework attribute ("has already been defined")
  # (7) android:lStar (API 31) is missing from framework-res.apk of API 29: drop it from
  #     declare-styleable (ColorStateListItem in androidx.core); R.java gets an alias below.
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
    -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
    -e 's|<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g' \
    -e 's|<attr format="[^"]*" name="android:\([^"]*\)"|<attr name="android:\1"|g' \
    -e 's|<attr name="android:\([^"]*\)" format="[^"]*"|<attr name="android:\1"|g' \
    -e '/<attr name="android:lStar" *\/>/d'
}

RES_ARGS=(-S "$APP_RES")
ASSETS=$WORK/assets    # app assets first, then library assets (first copy wins)
mkdir -p "$ASSETS"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"
PACKAGES=()
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

while read -r aar; do
  explode "$aar" "$OUT/classes"
  dir=$WORK/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    downgrade_res "$dir/res"
    RES_ARGS+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && cp -rn "$dir/assets/." "$ASSETS/"
  # a library needs its own R class when its R.txt is not empty
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(read_list "$AAR_MAIN_LIST")

# test-only AARs: classes only
while read -r aar; do
  grep -qF "$aar" "$AAR_MAIN_LIST" || explode "$aar" "$OUT/test-classes"
done < <(read_list "$AAR_TEST_LIST")

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)

set -x
"$AAPT" package -f -m --auto-add-overlay --max-res-version 29 \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  -A "$ASSETS" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$WORK/resources.ap_"
{ set +x; } 2>/dev/null

# androidx.core reads R.styleable.ColorStateListItem_android_lStar (removed above): alias it to
# ColorStateListItem_lStar (app namespace attribute with the same meaning).
find "$GEN" -name R.java -print0 | xargs -0 sed -i \
  's|^\( *public static final int ColorStateListItem_lStar *= *\([0-9]*\);\)|\1\n        public static final int ColorStateListItem_android_lStar = \2;|'

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$WORK/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
