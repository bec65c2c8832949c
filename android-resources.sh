#!/bin/sh
# Run by Maven before compiling. Unpacks the AARs that it copied to target/aars: their classes go
# to target/classes, and their resources are linked with the app's by Debian's aapt into the R
# classes (target/generated-sources/r) and target/resources.ap_, which Robolectric loads.
set -e
cd target
mkdir -p aar classes generated-sources/r
res="-S ../src/main/res"
packages=""
for aar in aars/*.aar; do
	dir=aar/$(basename "$aar" .aar)
	rm -rf "$dir"
	unzip -qo "$aar" -d "$dir"
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		if [ -f "$jar" ]; then unzip -qo "$jar" -d classes -x 'META-INF/*'; fi
	done
	if [ -d "$dir/res" ]; then
		# aapt1 does not know the <id/> element; it takes the older <item type="id"/>.
		find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
		res="$res -S $dir/res"
	fi
	packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -M ../src/main/AndroidManifest.xml $res \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
