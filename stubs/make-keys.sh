#!/usr/bin/env bash
# Made the stand-ins' keys once (stubs/keys/keys.p12, password "standin"): a test CA, the authentication and
# message servers, the administration and electoral boards of the election event EV1, and the voters; and the
# certificates the client ships (src/main/resources/server-certificates). The two server certificates are issued
# directly by the CA. Everything is valid for decades. Run from the project's root; it replaces what is there.
set -euo pipefail
KS=stubs/keys/keys.p12; P=standin; DAYS=10000
k() { keytool -keystore "$KS" -storetype PKCS12 -storepass "$P" "$@"; }
rm -f "$KS"
k -genkeypair -alias ca -dname "CN=Pnyx Test CA, O=Security stand-in" -keyalg RSA -keysize 2048 \
  -validity $DAYS -ext bc:c -ext ku:c=keyCertSign,cRLSign
issue() {
  k -genkeypair -alias "$1" -dname "$2" -keyalg RSA -keysize 2048 -validity $DAYS
  k -certreq -alias "$1" | k -gencert -alias ca -validity $DAYS | k -importcert -alias "$1"
}
issue auth "CN=Authentication Server Pnyx, O=Security stand-in"
issue message "CN=Message Server Pnyx, O=Security stand-in"
issue administrationboard.EV1 "CN=Administration Board EV1 Pnyx"
issue electoralboard.EV1 "CN=Electoral Board EV1 Pnyx"
for voter in voter1 voter2 voter3; do issue "voter.$voter" "CN=$voter, O=Security stand-in"; done
out=src/main/resources/server-certificates
k -exportcert -rfc -alias ca > $out/pnyx.application.pem
k -exportcert -rfc -alias auth > $out/auth.server.pem
k -exportcert -rfc -alias message > $out/message.server.pem
