/*
 * Shows one QR code page with a page label and an action button, all driven by a QrCodeProvider.
 * refresh pulls the content, button text and position from the provider. Both onCreateView and
 * setProvider call refresh, so a provider set before the view exists is applied once the view is
 * built. A provider set later updates the view at once.
 */
package com.calrenor.links.view.wallet.qr;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.utils.DensityUtils;

public class QrCodeFragment extends Fragment {

    private QrCodeImageView qrImageView;
    private Button actionButton;
    private TextView pageText;

    private QrCodeProvider provider;

    /**
     * Clicks go to whichever provider is current at click time, and clicks before any provider is
     * set do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (provider != null) {
                provider.onButtonClick();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qr_code, container, false);
        qrImageView = (QrCodeImageView) root.findViewById(R.id.iv_qrcode);
        pageText = (TextView) root.findViewById(R.id.tv);
        actionButton = (Button) root.findViewById(R.id.btn);
        actionButton.setOnClickListener(clickListener);
        refresh();
        return root;
    }

    public void setProvider(QrCodeProvider p) {
        this.provider = p;
        refresh();
    }

    private void refresh() {
        if (provider != null) {
            // Only the image view is checked because onCreateView assigns all three views
            // together.
            if (qrImageView != null) {
                // Draws black modules on a transparent background; the last argument is 12dp
                // converted to pixels.
                qrImageView.setQrContent(provider.getContent(), 0xFF000000, Color.TRANSPARENT, DensityUtils.dp2px(BaseApplication.getInstance(), 12));
                actionButton.setText(provider.getButtonText());
                // The label is hidden only for index 0 of 1 total; otherwise the zero-based index
                // is shown plus one, so index 1 of 3 reads as page 2 of 3.
                if (provider.getIndex() != 0 || provider.getTotal() != 1) {
                    pageText.setVisibility(View.VISIBLE);
                    pageText.setText(String.format(getString(R.string.qr_code_page), provider.getIndex() + 1, provider.getTotal()));
                } else {
                    pageText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * getIndex is zero-based and getTotal is the page count, as refresh reads them.
     */
    public interface QrCodeProvider {

        String getContent();

        void onButtonClick();

        String getButtonText();

        int getIndex();

        int getTotal();
    }
}
