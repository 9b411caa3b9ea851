#!/bin/sh
# Android part of the build, run by Maven in generate-sources: unpacks the support library AARs,
# makes R and res.apk with Debian's aapt, and lays out what the tests' JVM needs in target/.
set -e
top=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$top/target" && cd "$top/target"
rm -rf aarx gen pub
mkdir -p aarx gen pub/values classes data/data/com.lanlerio
res=""
for aar in aar/*.aar; do
	dir=aarx/$(basename "$aar" .aar)
	mkdir -p "$dir"
	(cd "$dir" && jar xf "../../$aar")
	if [ -f "$dir/classes.jar" ]; then (cd classes && jar xf "../$dir/classes.jar"); fi
	if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
# The first-commit classes R$layout and R$string keep their ids: pin them for aapt.
appr="$top/src/main/java/android/support/v7/appcompat"
{
	echo '<resources>'
	for type in layout string; do
		sed -n "s/.*int \([a-z0-9_]*\) = \([0-9]*\);.*/<public type=\"$type\" name=\"\1\" id=\"\2\"\/>/p" "$appr/R\$$type.java"
	done
	echo '</resources>'
} > pub/values/public.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk \
	-S ../src/main/res -S pub $res -A ../src/main/assets -J gen --extra-packages android.support.v7.appcompat -F res.apk
sed -i '/class \(layout\|string\) {/,/^    }/d' gen/android/support/v7/appcompat/R.java
javac -nowarn --release 8 -d classes "$appr"/R\$*.java
# The stand-in servers' names, and the certificate they serve, for the tests' JVM.
printf '127.0.0.1 localhost www.property-portal.example www.property-app.example www.app-server.example www.news-blog.example\n' > hosts
if [ ! -f trust.p12 ]; then
	keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
		-ext SAN=dns:www.property-portal.example,dns:www.property-app.example,dns:www.app-server.example,dns:www.news-blog.example \
		-keystore server.p12 -storetype PKCS12 -storepass standin -keypass standin >/dev/null 2>&1
	keytool -exportcert -rfc -alias standin -keystore server.p12 -storepass standin -file standin.pem >/dev/null 2>&1
	keytool -importcert -noprompt -alias standin -file standin.pem -keystore trust.p12 -storetype PKCS12 -storepass standin >/dev/null 2>&1
fi
