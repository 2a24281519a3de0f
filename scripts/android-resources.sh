#!/usr/bin/env bash
# Makes the Android side of the build that Maven lacks: unpacks the AARs that Maven copied to
# target/aars (their classes go to the class path, their res/ to aapt), runs Debian's aapt to write
# R (and ButterKnife's R2) for every package and the resource package that Robolectric loads.
# Usage: scripts/android-resources.sh <target dir>   (run by Maven in generate-sources)
set -euo pipefail
T=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install aapt android-framework-res" >&2; exit 1; }
gen=$T/generated-sources/r
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$gen"
res_dirs=()
packages=(com.dalvafen.device com.bradelor.moduleperson com.bravora.modulesrc)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    # The test runner's own AAR belongs on the test class path only.
    case $name in monitor-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
    # This aapt reads ids only in the <item type="id"> form.
    [ -d "$dir/res" ] && grep -rl '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_dirs[@]}" -I "$framework" --extra-packages "$extra" -J "$gen" -F "$T/resources.ap_"
# Ids the code names by number (scripts/fixed-ids.txt): aapt only gives ids of the form 0x7fTTNNNN,
# so each such id is given its number after aapt, in R and in the compiled layouts that use it (a
# reference the runtime can't resolve still gives the view its number as id).
layouts=$T/fixed-id-layouts
rm -rf "$layouts" && mkdir -p "$layouts/new" "$layouts/old"
mapfile -t layout_files < <(aapt list "$T/resources.ap_" | grep '^res/layout[^/]*/.*\.xml$')
(cd "$layouts/old" && jar xf "$T/resources.ap_" "${layout_files[@]}" && cp -r res ../new/)
while read -r name number; do
  case $name in ''|'#'*) continue ;; esac
  aapt_id=$(sed -n "s/.*int $name=\(0x[0-9a-f]*\);.*/\1/p" "$gen/com/bravora/modulemain/R.java" | head -1)
  [ -n "$aapt_id" ] || continue
  grep -rl "int $name=$aapt_id;" "$gen" | xargs -r sed -i "s/int $name=$aapt_id;/int $name=$number;/"
  # A reference value in binary XML: size 8, 0, type 1 (reference), then the id, little-endian.
  find "$layouts/new" -name '*.xml' -exec perl -0777 -pi -e \
    "s/\\x08\\x00\\x00\\x01\\Q@{[pack('V', $aapt_id)]}\\E/\\x08\\x00\\x00\\x01@{[pack('V', $number)]}/g" {} +
done < "$base/scripts/fixed-ids.txt"
(cd "$layouts/new" && for f in "${layout_files[@]}"; do
  if ! cmp -s "$f" "../old/$f"; then
    aapt remove "$T/resources.ap_" "$f" >/dev/null && aapt add "$T/resources.ap_" "$f" >/dev/null
  fi
done)
# ButterKnife's R2: a copy of R, so that both name the same ids.
for p in com.bravora.modulemain com.dalvafen.device com.bradelor.moduleperson; do
  d=$gen/${p//.//}
  sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.bravora.modulemain
PROPS
