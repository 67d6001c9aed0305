/*
 * Supplies a ScannerConfig to a scanner and receives each scanned QR code string.
 */
package scanner

import ru.mibetec.ui.big_basket.ScannerConfig

interface QrScanListener {
    fun getScannerConfig(): ScannerConfig
    fun onQrScanned(qrCode: String)
}
