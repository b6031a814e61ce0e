(function () {
    if (document.getElementById('android-read-night')) {
        return;
    }
    var style = document.createElement('style');
    style.id = 'android-read-night';
    style.textContent = 'html, body, body * { background-color: #1e1e1e !important; color: #a0a0a0 !important; '
        + 'border-color: #3c3c3c !important; } a, a * { color: #5f86b8 !important; } img, video { opacity: 0.6; }';
    (document.head || document.documentElement).appendChild(style);
})();
