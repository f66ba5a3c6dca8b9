#!/bin/sh
# Copy the sources that compile, unpack the classes (and resources) of the AAR dependencies and run aapt.
#   $1 folder holding the copied .aar files      $2 classes output (target/classes)
#   $3 R.java output folder                       $4 resource apk to write
#   $5 AndroidManifest.xml   $6 app res folder    $7 framework-res.apk
#   $8 src/main/java   $9 copy of it that is compiled   $10 list of files left out of that copy
# Needs: aapt and framework-res.apk (Debian: apt-get install -y aapt android-framework-res), unzip (or the JDK's jar).
set -e
AARS=$1; CLASSES=$2; GEN=$3; APK=$4; MANIFEST=$5; RES=$6; FW=$7; SRC=$8; COPY=$9; LEFT_OUT=${10}
mkdir -p "$CLASSES" "$GEN" "$(dirname "$APK")"
# kotlin-maven-plugin has no excludes: compile a copy of src/main/java without the left-out files
rm -rf "$COPY"; mkdir -p "$COPY"; cp -R "$SRC/." "$COPY/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$LEFT_OUT" | while read -r f; do
  [ -z "$f" ] || rm -f "$COPY/$f"
done
# extract ZIP DEST ENTRY... ; unzip exits 11 when some ENTRY is absent: that is fine here
extract() {
  z=$1; dest=$2; shift 2
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$z" "$@" -d "$dest" || [ $? -eq 11 ]
  else
    (cd "$dest" && jar xf "$z" "$@")
  fi
}
S_ARGS=""; PKGS=""
for f in "$AARS"/*.aar; do
  [ -e "$f" ] || continue
  d="$AARS/x/$(basename "$f" .aar)"
  rm -rf "$d"; mkdir -p "$d/classes"
  extract "$f" "$d" classes.jar AndroidManifest.xml 'res/*'
  if [ -f "$d/classes.jar" ]; then
    extract "$d/classes.jar" "$d/classes"
    rm -rf "$d/classes/META-INF"
    cp -R "$d/classes/." "$CLASSES/"
  fi
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -n 1)" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    S_ARGS="$S_ARGS -S $d/res"
    PKGS="$PKGS${PKGS:+:}$pkg"
  fi
done
# shellcheck disable=SC2086
ASSETS="$(dirname "$RES")/assets"
exec aapt package -f -m --auto-add-overlay -J "$GEN" -M "$MANIFEST" -S "$RES" $S_ARGS \
  $([ -d "$ASSETS" ] && echo "-A $ASSETS") \
  ${PKGS:+--extra-packages "$PKGS"} -I "$FW" -F "$APK"
