#!/bin/sh
# Fetches the AARs that pom.xml names (group:artifact,...:version), unpacks their classes into
# target/classes, and links their resources with aapt into target/res.apk and R classes.
set -e
[ target/res.apk -nt pom.xml ] && [ target/res.apk -nt src/main/AndroidManifest.xml ] && exit 0
mkdir -p target/aar target/r target/classes
cd target/aar
for c in $@; do for a in $(echo "${c#*:}" | sed 's/:.*//; s/,/ /g'); do
  g=${c%%:*} v=${c##*:}
  [ -f $g.$a-$v.aar ] || mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy -Dmdep.prependGroupId -DoutputDirectory=. -Dartifact=$g:$a:$v:aar
done; done
for a in *.aar; do unzip -qo $a -d ${a%.aar}; unzip -qo ${a%.aar}/classes.jar -d ../classes; done
sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' */res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml $(for r in */res; do echo -S $r; done) \
  -I /usr/share/android-framework-res/framework-res.apk -J ../r -F ../res.apk \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' */AndroidManifest.xml | paste -sd: -)
javac -nowarn -d ../classes $(find ../r -name R.java)
