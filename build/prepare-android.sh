#!/usr/bin/env bash
# Build step run by the pom (antrun). maven-dependency-plugin copied the androidx AARs and jars
# into target/android-deps/{main,test}; Maven cannot resolve them as dependencies (their POMs name
# AARs without <type>aar</type>), so this unpacks their classes into target/classes and
# target/test-classes, makes R.java and resources.ap_ with Debian's aapt from the app's and the
# libraries' resources, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
res=() packages=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for lib in "$target/android-deps/$scope"/*; do
    case "$lib" in
      *.jar) jars=("$lib") ;;
      *.aar)
        dir=${lib%.aar}
        rm -rf "$dir" && unzip -q "$lib" -d "$dir"
        jars=("$dir"/classes.jar "$dir"/libs/*.jar)
        if [ -d "$dir/res" ]; then
          # aapt 10 knows neither <id name="x"/> nor the attribute android:lStar.
          find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr name="android:lStar"\s*\/>/d' {} +
          res+=(-S "$dir/res")
          packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi ;;
      *) continue ;;
    esac
    for jar in "${jars[@]}"; do
      [ -f "$jar" ] && unzip -q -n "$jar" -d "$classes" -x 'module-info.class' 'META-INF/versions/*'
    done
  done
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=app.quaviro.websocketcam
PROPS
