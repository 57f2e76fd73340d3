#!/usr/bin/env bash
# STAND-IN for a printer: CUPS with cups-pdf (Debian's packages), as the default printer "PDF". What the applet
# prints lands as a PDF file in ~/PDF of the user who runs it. Run as root: ./stubs/pdf-printer.sh
set -euo pipefail
if ! command -v cupsd >/dev/null || ! command -v lpr >/dev/null || [ ! -x /usr/lib/cups/backend/cups-pdf ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq cups cups-bsd cups-pdf
fi
pgrep -x cupsd >/dev/null || cupsd
lpadmin -p PDF -v cups-pdf:/ -E -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
lpadmin -d PDF
lpstat -d
