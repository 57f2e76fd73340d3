#!/usr/bin/env bash
# STAND-IN for a voter's smart card: SoftHSM2 (Debian's softhsm2), a real PKCS#11 token, installed where the applet's
# PKCS11KeyStoreStrategy looks for a Linux card library (/usr/lib/opensc-pkcs11.so). It creates the token "voter"
# with PIN 1234 and puts on it a key of the voter 12345678Z and its certificate, issued by the server stand-in's CA
# (stubs/keys/keys.p12), with the voter's id in the subject's serial number, which the extractor reads. Run as root
# from the project's root; it replaces the token if there is one.
set -euo pipefail
LIB=/usr/lib/softhsm/libsofthsm2.so
if [ ! -e "$LIB" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq softhsm2
fi
ln -sf "$LIB" /usr/lib/opensc-pkcs11.so
softhsm2-util --delete-token --token voter >/dev/null 2>&1 || true
softhsm2-util --init-token --free --label voter --pin 1234 --so-pin 87654321 >/dev/null
cfg=$(mktemp)
printf 'name = card\nlibrary = /usr/lib/opensc-pkcs11.so\nslotListIndex = 0\n' > "$cfg"
card() { keytool -keystore NONE -storetype PKCS11 -providerClass sun.security.pkcs11.SunPKCS11 -providerArg "$cfg" \
  -storepass 1234 "$@"; }
ca() { keytool -keystore stubs/keys/keys.p12 -storetype PKCS12 -storepass standin "$@"; }
card -genkeypair -alias card -dname "CN=Card Voter, SERIALNUMBER=12345678Z, O=Security stand-in" -keyalg RSA \
  -keysize 2048 -validity 10000
{ card -certreq -alias card | ca -gencert -alias ca -validity 10000 -rfc; ca -exportcert -alias ca -rfc; } > "$cfg.chain"
card -importcert -alias card -file "$cfg.chain" -noprompt
card -list
rm -f "$cfg" "$cfg.chain"
