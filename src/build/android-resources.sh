#!/usr/bin/env bash
# Links the app's res/ with the res/ of every unpacked AAR using Debian's aapt (v1),
# writes R.java (app package + every AAR package) and the binary resources apk,
# and copies AAR classes onto the class path (target/classes, target/test-classes).
# usage: android-resources.sh <basedir> <project.build.directory>
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes"

# unzip every copied .aar into its own folder
for scope in main test; do
  rm -rf "$OUT/aars/$scope"; mkdir -p "$OUT/aars/$scope"
  for f in "$OUT"/aar-files/$scope/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    unzip -qo "$f" -d "$OUT/aars/$scope/$n"
    # aapt v1 knows no <id name="x"/> shorthand (aapt2 does): rewrite to <item type="id" .../>
    if [ -d "$OUT/aars/$scope/$n/res" ]; then
      find "$OUT/aars/$scope/$n/res" -path '*/values*/*.xml' -exec \
        sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
  done
done

copy_classes() { # <aar dir> <dest>
  local d=$1 dest=$2
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$dest"; fi
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done; fi
  rm -f "$dest/META-INF/MANIFEST.MF"   # keep META-INF/*.kotlin_module: kotlinc needs them for top-level functions
  return 0
}

res=(-S "$BASE/src/main/res")
pkgs=()
for d in "$OUT"/aars/main/*/; do
  [ -d "$d" ] || continue
  copy_classes "$d" "$OUT/classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    # androidx/cardview/R.java is committed source: no second copy
    [ "$pkg" = androidx.cardview ] || pkgs+=("$pkg")
  fi
done
for d in "$OUT"/aars/test/*/; do
  [ -d "$d" ] || continue
  copy_classes "$d" "$OUT/test-classes"
done

# aapt v1 wants ids declared before "@id/x" is used (aapt2 does not): declare every @id/ referenced anywhere
IDS=$OUT/generated-res/aapt-ids
rm -rf "$IDS"; mkdir -p "$IDS/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for r in "${res[@]}"; do [ "$r" = "-S" ] || grep -rhoE '"@id/[A-Za-z0-9_]+"' "$r" || true; done \
    | sort -u | sed -E 's#"@id/([A-Za-z0-9_]+)"#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$IDS/values/aapt_ids.xml"
res+=(-S "$IDS")

# the app's code also names its layout ids through com.norlanex.chemist.R
pkgs+=(com.norlanex.chemist)
extra=$(IFS=:; echo "${pkgs[*]:-}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -A "$BASE/src/main/assets" \
  "${res[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
