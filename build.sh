#!/bin/sh
set -e
npm ci
mvn -q dependency:copy-dependencies
c=node_modules/@capacitor/android/capacitor/src/main
d=target/dependency
r= p= cp="$d/*"
for a in $d/*.aar; do
  x=${a%.aar}; unzip -qo $a -d $x
  sed -i 's/<id /<item type="id" /' $x/res/values/values.xml 2>/dev/null || :
  [ -d $x/res ] && r="$r -S $x/res"
  p=$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)
  cp=$cp:$x/classes.jar
done
mkdir -p target/gen target/classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $c/res $r -A src/main/assets -A $c/assets -I $d/android-all-*.jar -F target/app.ap_ -J target/gen --custom-package com.getcapacitor.android --extra-packages ${p#:}
javac -nowarn -d target/classes -cp "$cp" $(find target/gen $c/java src -name '*.java')
java -cp "target/classes:src/test/resources:$cp" org.junit.runner.JUnitCore ca.lanlera.app.MainActivityTest
